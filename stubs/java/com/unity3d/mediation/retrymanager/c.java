// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the retry manager; it records the tasks it is given and runs none.
package com.unity3d.mediation.retrymanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public final List<Object[]> tasks = new CopyOnWriteArrayList<>();

    public void a(com.unity3d.mediation.s2s.c task, String name, com.unity3d.mediation.s2s.d handler, a_2.a_3 policy) {
        tasks.add(new Object[] {task, name, handler, policy});
    }
}
