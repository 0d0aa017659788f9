/*
 * A plain record of a request code, its result intent, and the container, screen and cell the
 * result is meant for.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;

/**
 * An activity result kept until the workspace has finished binding.
 */
final class PendingAddArguments {
    int requestCode;
    Intent intent;
    long container;
    int screen;
    int cellX;
    int cellY;
}
