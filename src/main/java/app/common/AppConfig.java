/*
 * Holds one app-wide flag, isReady, on a single eagerly created shared instance.
 */
package app.common;

/**
 * 应用运行状态
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    /**
     * 启动页已运行过，应用的主流程已起来
     */
    public boolean isReady;

    public static AppConfig getInstance() {
        return instance;
    }
}
