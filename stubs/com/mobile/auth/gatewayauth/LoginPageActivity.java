// Stand-in for the number auth SDK's login page (a sign-in service, not rebuilt): the app's registered layout,
// a login button and a privacy checkbox, drawn as the helper's AuthUIConfig names them.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.UUID;

/**
 * Builds a page of the app layout, one button and one checkbox. A tap with the box checked answers
 * with a random UUID as the token, and onTokenFailed is never called. The SDK instead obtains a
 * real token over the network.
 */
public class LoginPageActivity extends Activity {
    public CheckBox privacy;
    public Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.instance;
        helper.page = this;
        Map<String, Object> settings = helper.uiConfig.settings;
        setRequestedOrientation((Integer) settings.get("ScreenOrientation"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (helper.xmlConfig != null) {
            View view = getLayoutInflater().inflate(helper.xmlConfig.layoutId, root, false);
            root.addView(view);
            helper.xmlConfig.delegate.onViewCreated(view);
        }
        login = new Button(this);
        login.setText((String) settings.get("LogBtnText"));
        login.setTextColor(Color.WHITE);
        login.setBackgroundResource(drawable(settings.get("LogBtnBackgroundPath")));
        root.addView(login);
        privacy = new CheckBox(this);
        privacy.setChecked((Boolean) settings.get("PrivacyState"));
        StateListDrawable box = new StateListDrawable();
        box.addState(new int[] {android.R.attr.state_checked}, getDrawable(drawable(settings.get("CheckedImgPath"))));
        box.addState(new int[0], getDrawable(drawable(settings.get("UncheckedImgPath"))));
        privacy.setButtonDrawable(box);
        root.addView(privacy);
        setContentView(root);
        login.setOnClickListener(v -> {
            boolean checked = privacy.isChecked();
            helper.clickListener.onClick("700002", this, "{\"isChecked\":" + checked + "}");
            if (checked) {
                String token = UUID.randomUUID().toString();
                helper.post(() -> helper.tokenListener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}"));
            }
        });
    }

    /** The app's drawable of that name. */
    private int drawable(Object name) {
        return getResources().getIdentifier((String) name, "drawable", getPackageName());
    }
}
