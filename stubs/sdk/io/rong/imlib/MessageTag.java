// Stand-in for RongCloud's MessageTag: names a message type and says whether its messages are
// stored (ISPERSISTED) and counted as unread (ISCOUNTED, which includes storing).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int ISPERSISTED = 0x1;
    int ISCOUNTED = 0x3;

    String value();

    int flag();
}
