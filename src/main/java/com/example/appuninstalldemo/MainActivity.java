/*
 * Implements the splash screen: it passes the app's data directory and SDK level to the native
 * uninstall method, loads saved data, and after a fixed delay opens the next screen. The choice
 * depends on whether an account is saved, whether the user is logged in, and whether a child
 * exists.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.zenvitor.Dto.Public;
import com.zenvitor.utils.BaseToll;

public class MainActivity extends Activity {
	long time = 3000;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wecolme);
		Public.package_name = this.getPackageName();
		// The path is built from the package name and passed with the SDK level to the native
		// call.
		String data_dir = "/data/data/" + this.getPackageName();
		int version = android.os.Build.VERSION.SDK_INT;// 获取SDK版本号
		uninstall(data_dir, version);

		activity = this;
		init();
	}

	private void init() {
		BaseToll.GetLocalBaby(this);
		BaseToll.GetMine(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The routing below runs only after a 3000 ms pause on this background thread.
					Thread.sleep(time);
					if (!BaseToll.GetAccountNum(activity)) {
						BaseToll.GetIntent(activity, StartActivity.class, null,
								true);
					} else {
						if (!Public.IsLogin) {
							if (Public.data_child == null) {
								BaseToll.GetIntent(activity,
										AddBabyActivity.class, null, true);
							} else {
								BaseToll.GetIntent(activity,
										MainActivity_Main.class, null, true);
							}
						} else {
							// An empty or a null child id both count as no child, and either leads
							// to AddBabyActivity.
							if ("".equals(Public.login_dto.getData().getChild()
									.getChild_id())
									|| Public.login_dto.getData().getChild()
											.getChild_id() == null) {
								BaseToll.GetIntent(activity,
										AddBabyActivity.class, null, true);
							} else {
								BaseToll.GetIntent(activity,
										MainActivity_Main.class, null, true);
							}
						}

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public native void uninstall(String data_dir, int version);

	static {
		System.loadLibrary("uninstall");
	}

}
