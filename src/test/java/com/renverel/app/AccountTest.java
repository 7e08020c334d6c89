/*
 * Robolectric tests that drive the login, registration and forgotten-password screens by typing
 * into fields and clicking buttons. They then check toasts, the next Intent, the Userinfo1
 * preferences, and the backend's SMS outbox and users table. start, click, next, waitFor,
 * waitForToast and backend are inherited from AppTestBase. Replies arrive asynchronously, so the
 * tests wait on conditions rather than assuming an order; smsCode and waitForCountdown poll until
 * the gateway message and the resend countdown appear.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renverel.utis.SharePreferenceTools;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, register, reset a forgotten password. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the EditText's text in one step rather than key by key.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Map<String, ?> userinfo() {
        // Reads the same Userinfo1 store that Constant.getUserName reads, through the test
        // application's context.
        return new SharePreferenceTools(RuntimeEnvironment.getApplication()).readSharedPreference("Userinfo1");
    }

    /** The code the SMS gateway sent last to that number. */
    private String smsCode(final String phone) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The last outbox entry must begin with this phone number, so a message sent to
                // another number does not end the wait.
                return !backend.outbox.isEmpty() && backend.outbox.get(backend.outbox.size() - 1).startsWith(phone);
            }
        });
        // Takes the six digits after 验证码为 in that message. The assertion fails the test if the
        // message has no such code.
        Matcher m = Pattern.compile("验证码为(\\d{6})").matcher(backend.outbox.get(backend.outbox.size() - 1));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The code has arrived once the resend button counts down. */
    private static void waitForCountdown(final android.app.Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the button label for the countdown suffix.
                return ((android.widget.Button) activity.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒后重发");
            }
        });
    }

    @Test
    public void logsInAndRemembersThePassword() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        // An empty username, and then an empty password, each raise their own toast, which is
        // checked at once with no waiting.
        click(activity, R.id.but_login);
        assertEquals("请输入登录信息!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_username, "13800138000");
        click(activity, R.id.but_login);
        assertEquals("请输入密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_pass, "wrong1");
        click(activity, R.id.but_login);
        waitForToast("用户名或密码错误");
        // The rejected login leaves Userinfo1 empty, so nothing is saved on failure.
        assertTrue(userinfo().isEmpty());

        type(activity, R.id.edit_pass, "abc123");
        ((CheckBox) activity.findViewById(R.id.check_remember)).setChecked(true);
        click(activity, R.id.but_login);
        final LoginActivity login = activity;
        // The activity finishing marks the successful login. Only then are the Intent and the
        // stored fields checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        Map<String, ?> userinfo = userinfo();
        assertEquals("13800138000", userinfo.get("username"));
        assertEquals("abc123", userinfo.get("password"));
        assertEquals("张三", userinfo.get("name"));
        // name and idCard match the extra fields that the login reply lists for success.
        assertEquals("110101199003070011", userinfo.get("idCard"));

        // A fresh login screen refills the remembered password and ticks the box again.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("abc123", ((EditText) again.findViewById(R.id.edit_pass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.check_remember)).isChecked());
    }

    @Test
    public void clearAndEyeButtons() {
        LoginActivity activity = start(LoginActivity.class);
        EditText password = (EditText) activity.findViewById(R.id.edit_pass);
        type(activity, R.id.edit_username, "13800138000");
        type(activity, R.id.edit_pass, "abc123");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_pwd_clear).getVisibility());
        // The eye button switches the password field to plain text and, on a second click, back to
        // its masked type.
        click(activity, R.id.bt_pwd_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(activity, R.id.bt_pwd_eye);
        assertEquals(129, password.getInputType());
        // Clearing the username also empties the password field and hides the username clear
        // button.
        click(activity, R.id.bt_username_clear);
        assertEquals("", password.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_username_clear).getVisibility());
    }

    @Test
    public void registersWithTheSmsCodeThenNameAndPassword() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class);
        type(activity, R.id.edit_phoneNubmer, "13700137000");
        click(activity, R.id.btn_get_code);
        // The code is read from the gateway message sent to this number.
        type(activity, R.id.edit_code, smsCode("13700137000"));
        waitForCountdown(activity);
        // the code holds only for the number it was sent to
        type(activity, R.id.edit_phoneNubmer, "13600136000");
        click(activity, R.id.but_register_next);
        assertEquals("验证码有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No screen was started after the refusal.
        assertNull(next(activity));
        type(activity, R.id.edit_phoneNubmer, "13700137000");
        click(activity, R.id.but_register_next);
        Intent intent = next(activity);
        assertEquals(RegisterNextActivity.class.getName(), intent.getComponent().getClassName());

        RegisterNextActivity nextStep = start(RegisterNextActivity.class, intent);
        type(nextStep, R.id.edit_name, "王五");
        type(nextStep, R.id.edit_password, "new123");
        type(nextStep, R.id.edit_rePassword, "new123");
        click(nextStep, R.id.bnt_register_submit);
        // Submitting without the agreement ticked is refused, even with matching passwords.
        assertEquals("协议未同意", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(nextStep, R.id.te_agreement);
        // The link only opens the terms screen; the check box is then set directly.
        assertEquals(TermsAgreementsActivity.class.getName(), next(nextStep).getComponent().getClassName());
        ((CheckBox) nextStep.findViewById(R.id.check_agree)).setChecked(true);
        click(nextStep, R.id.bnt_register_submit);
        waitForToast("注册成功");
        assertEquals(LoginActivity.class.getName(), next(nextStep).getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_username, "13700137000");
        type(login, R.id.edit_pass, "new123");
        click(login, R.id.but_login);
        // Logging in with the new account stores its registered name, which shows that the backend
        // kept the account.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "王五".equals(userinfo().get("name"));
            }
        });
    }

    @Test
    public void registrationRefusesARegisteredNumberAndABadCode() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class);
        // Ten digits fail the phone format check, so the toast is checked at once.
        type(activity, R.id.edit_phoneNubmer, "1380013800");
        click(activity, R.id.btn_get_code);
        assertEquals("手机号码格式不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_phoneNubmer, "13800138000");
        click(activity, R.id.btn_get_code);
        waitForToast("此手机号已注册，请直接登录");
        // No SMS goes out for a number that is already registered.
        assertTrue(backend.outbox.isEmpty());
        type(activity, R.id.edit_code, "123456");
        click(activity, R.id.but_register_next);
        assertEquals("验证码有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class);
        type(activity, R.id.edit_phoneNubmer, "13600136000");
        click(activity, R.id.btn_get_code);
        waitForToast("此手机号还未注册，请先注册");

        type(activity, R.id.edit_phoneNubmer, "13800138000");
        click(activity, R.id.btn_get_code);
        String code = smsCode("13800138000");
        waitForCountdown(activity);
        type(activity, R.id.edit_code, code);
        // As in registration, the code is tied to the number it was sent to.
        type(activity, R.id.edit_phoneNubmer, "13900139000");
        click(activity, R.id.btn_forget_finish);
        assertEquals("验证码有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_phoneNubmer, "13800138000");
        type(activity, R.id.edit_newPassword, "reset9");
        type(activity, R.id.edit_newAgainPassword, "reset8");
        click(activity, R.id.btn_forget_finish);
        // Mismatched passwords are reported through the hint of the second field, not through a
        // toast.
        assertEquals("密码不一致", ((EditText) activity.findViewById(R.id.edit_newAgainPassword)).getHint().toString());
        type(activity, R.id.edit_newAgainPassword, "reset9");
        click(activity, R.id.btn_forget_finish);
        waitForToast("修改成功");
        // The reset changes one row only; the other user's password is left as it was.
        assertEquals("reset9", backend.table("users").get(0).get("password"));
        assertEquals("pass88", backend.table("users").get(1).get("password"));
    }
}
