package velnerel.game.HeroTactics2.AM;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

/** The house ad: shown at most once a day, its button leads to the advertised app's market page. */
public class HouseAdActivity extends Activity {
	public static String strPackageName = "YOUR_HOUSEAD_PACKAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.isTodayExpired("AD", true);
		Button button = new Button(this);
		button.setText("Install");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mHandler.sendMessage(Message.obtain(MainActivity.mHandler,
						MainActivity.GO_GOOGLEDOWNLOAD, strPackageName));
				finish();
			}
		});
		setContentView(button);
	}
}
