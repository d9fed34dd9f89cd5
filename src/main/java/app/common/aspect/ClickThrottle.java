package app.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击后一定时间段内的动作
 */

@Target({ElementType.METHOD,})
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickThrottle {
    /**
     * 快速点击的间隔，在该间隔内的快速点击不生效
     */
    long value() default 1000;
}
