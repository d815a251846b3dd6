/* Stand-in for the host's Darts registration annotation: marks a class as the implementation of `dependent` (the plug-in's start registers them with CoreFactory). */
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    Class<?> dependent();
}
