// Stand-in for AppCompatActivity's context-available listener: consumes the delegate state and applies app locales below API 33.
package f;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import functions.Callback;

public final class i_2 implements Callback {
    public final j_2 a;

    public i_2(j_2 activity) {
        this.a = activity;
    }

    @Override
    public final Object invoke() {
        this.a.h_2.c.consumeRestoredStateForKey("androidx:appcompat");
        g0.f_2 locales = q_2.f_3;
        if (Build.VERSION.SDK_INT < 33 && locales != null) {
            Resources res = this.a.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocales(locales.a.a);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return null;
    }
}
