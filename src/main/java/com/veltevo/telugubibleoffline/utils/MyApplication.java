package com.veltevo.telugubibleoffline.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import d.c.a.b_2;
import d.c.a.e_2;
import d.c.a.f_2;
import d.c.b.a;
import d.c.b.a$a;
import d.c.b.a$b;
import d.c.b.a$c;
import d.c.b.a$d;
import d.c.b.a$e;
import d.c.b.c7;
import d.c.b.e0;
import d.c.b.g1;
import d.c.b.o0;
import d.c.b.o2;
import d.c.b.x4;
import d.d.b.b.h.a.vn2;

import java.util.ArrayList;

/**
 * onCreate order matters: SDK setup first, then AppOpenManager, then analytics setup.
 */
public final class MyApplication extends Application {
  public MyApplication mInstancee;
  public AppOpenManager appOpenManager;

  @Override
  public void onCreate() {
      super.onCreate();
      InitializationListener listener = InitializationListener.INSTANCE;
      vn2.c().a(this, null, listener);
      // AppOpenManager registers its activity callbacks in its constructor. Creating it here
      // guarantees it sees every activity start.
      this.appOpenManager = new AppOpenManager(this);
      this.mInstancee = this;
      int defaultFlags = f_2.a;
      ArrayList<e_2> modules = new ArrayList<>();
      int flags = f_2.d;
          // Initialize the Flurry analytics SDK once.
          if (b_2.a()) {
                // A blank key fails fast, before any state is touched.
                if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                      throw new IllegalArgumentException("API key not specified");
                    }
          e0.a = getApplicationContext();
          o0 settings = o0.c();
          settings.b = "YOUR_FLURRY_API_KEY";
          a agent = a.a();
          // a.l marks completed initialization. A repeat call only logs, and every later step is
          // skipped.
          if (a.l.get()) {
                g1.a(2, "FlurryAgentImpl",
                    "Invalid call to Init. Flurry is already initialized");
          } else {
          g1.a(2, "FlurryAgentImpl", "Initializing Flurry SDK");
          if (a.l.get()) {
                g1.a(2, "FlurryAgentImpl",
                    "Invalid call to register. Flurry is already initialized");
          } else {
                agent.k = modules;
          }

          o2.a();
                agent.c(new a$b(agent, this, modules));
          x4 source = x4.a();
          c7 target = c7.a();
          if (target != null) {
                target.a.a(source.g);
                target.b.a(source.h);
                target.c.a(source.e);
                target.d.a(source.f);
                target.e.a(source.k);
                target.f.a(source.c);
                target.g.a(source.d);
                target.h.a(source.j);
                target.i.a(source.a);
                target.j.a(source.i);
                target.k.a(source.b);
                target.l.a(source.l);
                target.n.a(source.m);
                target.o.a(source.n);
                target.p.a(source.o);
            }

            settings = o0.c();
            settings.b();
            c7.a().f.m = true;
            g1.a = true;
            g1.b = 2;
            agent.c(new a$a(agent, 10000L, null));
            agent.c(new a$e(agent, true, false));
            agent.c(new a$c(agent, flags, this));
            agent.c(new a$d(agent, false));
            // Set last, so the checks above turn away a second call only after setup has run.
            a.l.set(true);
          }
        }
    }

  @Override
  public void attachBaseContext(Context base) {
    // attachBaseContext runs before onCreate. c.q.a.b is called right after super.
    super.attachBaseContext(base);
    c.q.a.b(this);
  }

}
