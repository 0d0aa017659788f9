// Stands in for the download engine library (outside code): the task states one report Message
// carries in its obj.
package com.download.engine.core;

import java.util.ArrayList;

public final class DownloadTaskList extends ArrayList<DownloadTask> {
}
