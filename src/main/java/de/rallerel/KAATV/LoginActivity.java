/*
 * Shows the login screen, saves the entered login and password in the default shared preferences,
 * and asks the shared AppController to log in when the device is online. onCreate fills both
 * fields from the stored values and logs in by itself when both are non-empty and the save-login
 * flag is set. The controller answers through onResponse: a login result leads to a favorites
 * request, a state mapped to 2 starts LvTvActivity for a result, and a state mapped to 3 ends the
 * process. A result code of 33 from LvTvActivity triggers a logout. registerListeners must run
 * before a request so that the controller's answers reach this instance.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity
    implements
    EpgListener 
{ /*@formatter:off*/
    /**
     * Built once at class load through stringToChars and decodeString. Index 0 is the password
     * preference key, 1 the login key and 2 the save-login flag key; index 3 is passed to
     * getSystemService as a service name.
     */
    private static final String[] prefKeys = {
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")) };/*@formatter:on*/
    /**
     * Set from AppController.getInstance in onCreate and null before that, so every method that
     * uses it must run after onCreate.
     */
    private AppController model = null;

    /**
     * Points the controller's context and callback at this activity so that its answers arrive in
     * onResponse; performLogin calls it before each attempt.
     */
    private void registerListeners()
    {
        model.setContext(this);
        model.setCallback(this);
    }

    /**
     * Kills the whole process rather than finishing a single activity, so every activity in it
     * goes too.
     */
    private void killApp()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * getActiveNetworkInfo gives null when there is no active network, which counts as offline;
     * otherwise the result is whether that network is connected.
     */
    private boolean isNetworkConnected()
    {
        boolean result = false;
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(prefKeys[3])).getActiveNetworkInfo();
        if (networkInfo != null) {
            result = networkInfo.isConnected();
        }
        return result;
    }

    /**
     * Both fields are whitespace-stripped and saved before any check, so even an offline or empty
     * attempt overwrites the stored values.
     */
    private void performLogin()
    {
        SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
            .edit();
        String loginID = AppUtils.stripWhitespace(String.valueOf(((TextView) findViewById(R.id.editText1)).getText()));
        String password = AppUtils.stripWhitespace(String.valueOf(((TextView) findViewById(R.id.editText2)).getText()));
        spe.putString(prefKeys[1], loginID);
        spe.putString(prefKeys[0], password);
        spe.commit();
        registerListeners();
        // Being offline takes priority: a toast is shown and no request is made, whatever the
        // fields hold.
        if (!isNetworkConnected()) {
            CharSequence errorText = getResources().getString(R.string.connection_error);
            AppUtils.showTextToast(this, errorText, Toast.LENGTH_LONG);
        } else if (loginID.length() > 0 && password.length() > 0) {
            model.setLogin(loginID);
            model.setPassword(password);
            model.requestLogin();
        } else {
            CharSequence loginType;
            // When both fields are empty the login is named in the error; the password is named
            // only when a login is present but the password is empty.
            if (loginID.length() == 0) {
                loginType = getResources().getString(R.string.login);
            } else {
                loginType = getResources().getString(R.string.password);
            }
            String format = getResources().getString(R.string.login_error);
            // login_error is a format string whose placeholder receives the name of the missing
            // field.
            String errorMessage = String.format(format, loginType);
            AppUtils.showTextToast(this, errorMessage, Toast.LENGTH_LONG);
        }
    }

    /**
     * XORs each char in place with a key picked by its index modulo 5; for example, index 7 gives
     * 7 % 5 = 2, so the key is 20. It returns the interned String, so equal results are one shared
     * instance.
     */
    private static String decodeString(char[] array)
    {
        int i = 0;
        int len = array.length;
        while (len > i) {
            char c = array[i];
            int m = 0;
            switch (i % 5) {
            case 0:
                m = 119;
                break;
            case 1:
                m = 91;
                break;
            case 2:
                m = 20;
                break;
            case 3:
                m = 51;
                break;
            default:
                m = 68;
                break;
            }
            c ^= m;
            array[i++] = c;
        }
        return new String(array).intern();
    }

    /**
     * Copies the string into a new char array. A one-char array also gets its char XORed with 68,
     * so after decodeString (index 0, key 119) that char has been XORed twice. Empty and longer
     * strings pass through unchanged.
     */
    private static char[] stringToChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= 68;
        }
        return result;
    }

    /**
     * Saves the checkbox state under the save-login key at once; onCreate reads this key to decide
     * on automatic login.
     */
    public void OnClickCheckbox(View view)
    {
        SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
            .edit();
        boolean saveLogin = ((CheckBox) findViewById(R.id.checkBox1)).isChecked();
        spe.putBoolean(prefKeys[2], saveLogin);
        spe.commit();
    }

    /**
     * Public, with a View argument, so it can serve as a click handler; it runs the same path as
     * the editor listeners' performLogin.
     */
    public void OnLogin(View view)
    {
        performLogin();
    }

    /**
     * The result state is mapped through FavoritesRequestSwitchMap.ordinals; states mapped to
     * anything other than 1, 2 or 3 are ignored.
     */
    @Override
    public void onResponse(ProgramsResult result)
    {
        // When guard is zero, each case ends at its return. When it is nonzero, control continues
        // past those returns: a failed login still requests favorites, starts LvTvActivity and
        // kills the process.
        int guard = AppController.guard;
        switch (FavoritesRequestSwitchMap.ordinals[result.getState().ordinal()]) {
        case 1:
            // A login counts as failed when the controller does not report logged-in or the result
            // is flagged failed; an empty error message is replaced by the login_failed text.
            if (!model.isLoggedIn() || result.hasFailed()) {
                String message = result.getErrorMessage();
                if (message.equals(""))
                    message = getResources().getString(R.string.login_failed);
                AppUtils.showTextToast(this, message, Toast.LENGTH_LONG);
                if (guard == 0)
                    return;
            }
            // After a successful login the favorites are requested, and their answer arrives as a
            // later call of this method.
            model.requestFavorites();
            if (guard != 0)
                break;
            return;
        // Leaves the switch so that LvTvActivity starts with request code 0; its result lands in
        // onActivityResult.
        case 2:
            break;
        case 3:
            killApp();
            return;
        default:
            return;
        }
        startActivityForResult(new Intent(LoginActivity.this, LvTvActivity.class), 0);
        if (guard == 0)
            return;
        killApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 33 is the code LvTvActivity sets from its exit menu item. It logs out here; any other
        // code goes to the base class.
        if (resultCode == 33) {
            model.requestLogout();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, the process is killed as well.
        super.onBackPressed();
        killApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before content is set, so the check runs before
        // super.onCreate and setContentView.
        if (AppUtils.hasFeature(LoginActivity.this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A missing stored value defaults to an empty string, which the automatic-login check
        // below treats as absent.
        String loginID = AppUtils.stripWhitespace(prefs.getString(prefKeys[1], ""));
        String password = AppUtils.stripWhitespace(prefs.getString(prefKeys[0], ""));
        // The controller must be assigned before performLogin can run at the end of this method.
        model = AppController.getInstance();
        TextView login = (TextView) findViewById(R.id.editText1);
        if (login != null) {
            login.setText(loginID);
        }
        login.setOnEditorActionListener(new LoginEditorActionListener(this));
        TextView password2 = (TextView) findViewById(R.id.editText2);
        if (password2 != null) {
            password2.setText(password);
        }
        password2.setOnEditorActionListener(new PasswordEditorListener(this));
        TextView subscription = (TextView) findViewById(R.id.subscription);
        String line = getResources().getString(R.string.subscription);
        SpannableString content = new SpannableString(line);

        // The underline covers the whole text, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, line.length(), 0);
        subscription.setText(content);
        // LinkMovementMethod makes the text react to touches; the click itself is handled by
        // LoginLinkClickListener.
        subscription.setMovementMethod(LinkMovementMethod.getInstance());
        subscription.setOnClickListener(new LoginLinkClickListener(this));
        CheckBox cb = (CheckBox) findViewById(R.id.checkBox1);
        if (cb != null) {
            cb.setChecked(prefs.getBoolean(prefKeys[2], false));
        }
        // Automatic login needs a non-empty stored login, a non-empty stored password and the save
        // flag, which defaults to false.
        boolean savedLogin = prefs.getBoolean(prefKeys[2], false);
        if (loginID.length() > 0 && password.length() > 0 && savedLogin) {
            performLogin();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-registers each time the activity returns to the foreground, so the controller's
        // context and callback point at this instance again.
        registerListeners();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        registerListeners();
    }
}
