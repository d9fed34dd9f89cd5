// Stand-in for OpenInstall (com.fm.openinstall.listener.AppWakeUpAdapter): the app's receiver of wake-up data;
// onWakeUp runs with the data read from the intent (null when it holds none).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
