package app.common.aspect;

import org.aspectj.lang.NoAspectBoundException;

/**
 * 快速点击拦截的单例，记录上次点击的时间和方法
 */
public class SingleClickAspect {

    public static final SingleClickAspect INSTANCE;
    public static Throwable initFailureCause;

    /**
     * Starts at 0, so the first throttled click always passes the interval check.
     */
    public long lastClickTime;
    public String lastClickKey;//记录上次点击的方法

    static {
        SingleClickAspect instance = null;
        try {
            instance = new SingleClickAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
        INSTANCE = instance;
    }

    /**
     * Throws with the captured cause if construction failed in the static block.
     */
    public static SingleClickAspect aspectOf() {
        SingleClickAspect instance = INSTANCE;
        if (instance == null) {
            throw new NoAspectBoundException("com.calsalia.app.turbo.aop.SingleClickAspect", initFailureCause);
        }
        return instance;
    }
}
