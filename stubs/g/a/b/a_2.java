// Stand-in: rx.android.schedulers.AndroidSchedulers under its obfuscated name g.a.b.a_2; hands on to RxAndroid.
package g.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
