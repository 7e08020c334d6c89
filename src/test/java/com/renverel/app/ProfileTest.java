/*
 * Robolectric tests of the personal-information screen and the screens it opens. Each test logs a
 * user in, starts the screen and waits until the nickname fetched from the backend shows. It then
 * drives dialogs and child screens and checks three places that must agree: the on-screen text,
 * the backend's users row and the "Userinfo1" preferences. Child screens are started by hand from
 * the intent the profile recorded, and their result intent is passed back through
 * onActivityResult, because Robolectric only records activities that are started.
 */
package com.renverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renverel.utis.SharePreferenceTools;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile and what it opens. */
public class ProfileTest extends AppTestBase {
    private PersonalInformationActivity activity;

    @Before
    public void open() throws Exception {
        // The nickname is not among the login values, so its appearance shows the profile request
        // has been answered; every test starts from that loaded state.
        loggedIn("13800138000", "abc123", "张三", "110101199003070011");
        activity = start(PersonalInformationActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小张".equals(text(R.id.text_nikename));
            }
        });
    }

    /**
     * Reads from the current activity field, so after a test restarts the screen it reads the new
     * instance.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the logged-in user is the first row of the backend's users table.
     */
    private Map<String, String> user() {
        return backend.table("users").get(0);
    }

    /**
     * The preference file holding the logged-in user's details; the assertions below expect it to
     * be emptied on logout and on a phone change.
     */
    private Map<String, ?> userinfo() {
        return new SharePreferenceTools(RuntimeEnvironment.getApplication()).readSharedPreference("Userinfo1");
    }

    /**
     * Polls until the screen is finishing, then returns whatever intent it passed to setResult,
     * which may be null.
     */
    private static Intent finishWith(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void showsAndEditsTheFields() throws Exception {
        // The mask keeps the first six and last four characters: "110101" + eight asterisks +
        // "0011".
        assertEquals("110101********0011", text(R.id.te_idCard));
        assertEquals("已关联", text(R.id.text_idCard));
        assertEquals("男", text(R.id.text_sex));
        assertEquals("每天进步一点点", text(R.id.text_signature));

        click(activity, R.id.layout_sex);
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 of the sex list is the "女" entry; the label changes only after the update is
        // answered, hence the wait.
        sex.getListView().performItemClick(sex.getListView(), 1, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "女".equals(text(R.id.text_sex));
            }
        });
        assertEquals("女", user().get("sex"));

        click(activity, R.id.layout_nikename);
        // Robolectric only records the start, so the editor is launched here from the recorded
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CommonUpdateActivity update = start(CommonUpdateActivity.class, intent);
        ((EditText) update.findViewById(R.id.ed_relation)).setText("张张");
        // The counter shows typed length over the limit: two characters of eight.
        assertEquals("2/8", text(update, R.id.tv));
        click(update, R.id.btn_save);
        Intent result = finishWith(update);
        assertEquals("张张", user().get("nickname"));
        // The backend row is already updated, but the profile label changes only once the editor's
        // result is handed back here.
        activity.onActivityResult(7, 7, result);
        assertEquals("张张", text(R.id.text_nikename));
        assertEquals("张张", userinfo().get("nickName"));

        click(activity, R.id.layout_area);
        AreaActivity area = start(AreaActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        ListView places = (ListView) area.findViewById(R.id.area_list);
        // Position 5 picks a province, and the same list is refilled with its cities, so position
        // 0 becomes "南京"; position 1 then picks the city and finishes the picker.
        places.performItemClick(null, 5, 5);
        assertEquals("南京", places.getAdapter().getItem(0));
        places.performItemClick(null, 1, 1);
        result = finishWith(area);
        assertEquals("江苏 无锡", user().get("area"));
        activity.onActivityResult(8, Activity.RESULT_OK, result);
        // The label carries a trailing space that the stored "江苏 无锡" does not.
        assertEquals("江苏 无锡 ", text(R.id.text_area));

        click(activity, R.id.layout_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, shown as "05".
        birthday.updateDate(1991, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the positive button runs before the label is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1991年05月20日", text(R.id.text_birthday));

        // A 15-character id card still gets the same eight-asterisk mask: "110101" + "********" +
        // "7001" gives 18 characters, three more than the input.
        loggedIn("13800138000", "abc123", "张三", "110101900307001");
        activity = start(PersonalInformationActivity.class);
        assertEquals("110101********7001", text(R.id.te_idCard));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void unbindsTheIdCardAndLogsOut() throws Exception {
        click(activity, R.id.layout_idcard);
        // Confirms the unbind dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitForToast("已解除关联");
        assertEquals("未关联", text(R.id.text_idCard));
        assertEquals("", user().get("idCard"));
        // Once unbound, the same row opens the binding screen instead of the unbind dialog.
        click(activity, R.id.layout_idcard);
        assertEquals(MyIdCardRelationActivity.class.getName(), next(activity).getComponent().getClassName());

        click(activity, R.id.layout_updatePass);
        assertEquals(ForgetPasswordActivity.class.getName(), next(activity).getComponent().getClassName());

        click(activity, R.id.layout_exit);
        // Logout empties the stored user details before the login screen starts.
        assertTrue(userinfo().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void changesThePhoneNumberWithAnSmsCode() throws Exception {
        click(activity, R.id.layout_mobilePhone);
        // A confirm dialog comes before the phone-change screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        final UpdateMobileActivity update = start(UpdateMobileActivity.class, next(activity));
        ((EditText) update.findViewById(R.id.edit_phoneNubmer)).setText("13900139000");
        click(update, R.id.btn_get_code);
        // The number belongs to an already registered account, so the screen refuses it with a
        // toast.
        waitForToast("此手机号已注册，请直接登录");

        ((EditText) update.findViewById(R.id.edit_phoneNubmer)).setText("13500135000");
        click(update, R.id.btn_get_code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a second text in the outbox and reads that one, the text sent to the
                // new number.
                return backend.outbox.size() == 2;
            }
        });
        String sms = backend.outbox.get(1);
        assertTrue(sms, sms.startsWith("13500135000: 您正在使用示例应用,手机号更换的验证码为:"));
        ((EditText) update.findViewById(R.id.edit_code)).setText(sms.replaceAll(".*验证码为:(\\d{6}).*", "$1"));
        ((EditText) update.findViewById(R.id.edit_phoneNubmer)).setText("13600136000");
        // The code was sent for a different number, so confirming with this one fails; the toast
        // is there right after the click, with no wait.
        click(update, R.id.bnt_confirm);
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.edit_phoneNubmer)).setText("13500135000");
        click(update, R.id.bnt_confirm);
        waitForToast("更换成功");
        // The account's username becomes the new number and the stored details are cleared, so the
        // user has to log in again.
        assertEquals("13500135000", user().get("username"));
        assertTrue(userinfo().isEmpty());
    }

    @Test
    public void uploadsTheAvatarFromTheGallery() throws Exception {
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Hands the screen a 20×20 bitmap in the "data" extra under request code 5, the result a
        // gallery pick delivers; the screen uploads it.
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("上传成功");
        String url = user().get("personImageUrl");
        // The file name is the username, an underscore and twelve digits, with a .png extension.
        assertTrue(url, url.matches("http://files\\.example/upload/13800138000_\\d{12}\\.png"));
        assertEquals(url, userinfo().get("personImageUrl"));
        InputStream served = new URL(url).openStream();
        byte[] head = new byte[4];
        assertEquals(4, served.read(head));
        served.close();
        // Bytes 1 to 3 of the PNG signature spell "PNG", so this checks the served file is a PNG,
        // not just that the address answers.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }
}
