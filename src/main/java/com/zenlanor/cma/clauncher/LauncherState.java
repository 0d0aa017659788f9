/*
 * Lists the launcher's screen states: the workspace, the apps-customize drawer, and its
 * spring-loaded form.
 */
package com.zenlanor.cma.clauncher;

enum LauncherState {
    WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
}
