package com.tordabex.home.mine;

/** The two home tabs are static singletons, which outlive Robolectric's per-test app: each test starts new ones. */
public class FreshTabs {
    public static void reset() throws ReflectiveOperationException {
        for (Class<?> tab : new Class<?>[] {VirtualMachineFragment.class, MineFragment.class}) {
            java.lang.reflect.Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
