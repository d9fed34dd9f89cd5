/*
 * Drops rapid repeats of methods marked with ClickThrottle. One instance is made in the static
 * block and handed out by aspectOf. The around advice compares each call with a single
 * lastClickTime and lastClickKey pair, which every advised method and DateDialog's onClick share.
 */
package app.common.aspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 快速点击拦截的单例，记录上次点击的时间和方法
 */
@Aspect
public class SingleClickAspect {

    public static final SingleClickAspect INSTANCE;
    /**
     * Kept so that aspectOf can attach the construction failure to the exception it throws.
     */
    public static Throwable initFailureCause;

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

    public static SingleClickAspect aspectOf() {
        SingleClickAspect instance = INSTANCE;
        if (instance == null) {
            throw new NoAspectBoundException("com.calsalia.app.turbo.aop.SingleClickAspect", initFailureCause);
        }
        return instance;
    }

    /**
     * Runs around every method marked @ClickThrottle. The key is class.method(args); a repeat of the
     * last accepted key within value() milliseconds is dropped. DateDialog carries the same rule
     * woven in by hand, so it is left out here.
     */
    @Around("execution(@app.common.aspect.ClickThrottle * *(..)) && !within(app.common.picker.DateDialog)")
    public Object aroundClickThrottle(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // With no annotation found, the call always proceeds.
        ClickThrottle clickThrottle = signature.getMethod().getAnnotation(ClickThrottle.class);
        //class + method +param 拼接方法的key
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Arguments are added through their string form, with null written as null, so the key
            // depends on each argument's toString.
            builder.append(args[i]);
        }
        String methodAnalyzeKey = builder.append(")").toString();
        long currentTime = System.currentTimeMillis();
        if (clickThrottle != null && currentTime - lastClickTime < clickThrottle.value() && methodAnalyzeKey.equals(lastClickKey)) {
            return null;
        }
        // Only accepted calls update the record, so the window runs from the last call that went
        // through: with 1000 ms, calls at 0, 800 and 1200 ms run, are dropped, and run.
        lastClickTime = currentTime;
        lastClickKey = methodAnalyzeKey;
        return joinPoint.proceed();
    }
}
