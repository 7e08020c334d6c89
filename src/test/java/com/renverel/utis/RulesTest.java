/*
 * Robolectric unit tests of the utility rules the screens rely on; unlike the other tests here,
 * they use no backend.
 */
package com.renverel.utis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: id card, phone and password formats, stored preferences, dates, input length. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idCardNeedsEighteenCharactersARealBirthDateAndTheCheckCharacter() {
        // A valid card: 18 characters, the birth date 1990-03-07 and a matching check character.
        assertTrue(IdCard.validateCard("110101199003070011"));
        // A lowercase x check character is accepted.
        assertTrue(IdCard.validateCard("11010519491231002x"));
        // Only the check character differs from the valid card above.
        assertFalse(IdCard.validateCard("110101199003070012"));
        // The birth date would be 30 February 1990.
        assertFalse(IdCard.validateCard("110101199002300014"));
        // Only 17 characters.
        assertFalse(IdCard.validateCard("11010119900307001"));
        assertFalse(IdCard.validateCard("11010119900307001A"));
    }

    /**
     * Both checks return true when the input is wrong, so callers treat true as an error.
     */
    @Test
    public void phoneAndPasswordChecksAnswerTrueForAWrongFormat() {
        assertFalse(VRVUtils.isPhoneNumber("13800138000"));
        // A number starting with 12 is rejected, as is the ten-digit number below.
        assertTrue(VRVUtils.isPhoneNumber("12800138000"));
        assertTrue(VRVUtils.isPhoneNumber("1380013800"));
        // Passwords of 6 to 12 letters and digits pass; 5 characters, 13 characters or a space
        // fail.
        assertFalse(VRVUtils.isPassWord("abc123"));
        assertFalse(VRVUtils.isPassWord("abcdef123456"));
        assertTrue(VRVUtils.isPassWord("abc12"));
        assertTrue(VRVUtils.isPassWord("abc 123"));
        assertTrue(VRVUtils.isPassWord("abcdef1234567"));
    }

    @Test
    public void preferencesMergeAndKeepTheirTypes() {
        SharePreferenceTools sp = new SharePreferenceTools(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<String, Object>();
        login.put("username", "13800138000");
        login.put("password", "abc123");
        login.put("name", "张三");
        sp.writeSharedPreference("Userinfo1", login);
        Map<String, Object> dot = new HashMap<String, Object>();
        dot.put("pushDot", "1");
        sp.writeSharedPreference("Userinfo1", dot);
        // The second write adds pushDot without removing the three login keys, which gives four
        // entries.
        assertEquals(4, sp.readSharedPreference("Userinfo1").size());
        assertEquals("13800138000", sp.readSharedPreference("Userinfo1").get("username"));

        Map<String, Object> aunt = new HashMap<String, Object>();
        aunt.put("isAunt", true);
        sp.writeSharedPreference("Aunt", aunt);
        // A boolean comes back as Boolean, not as text.
        assertEquals(Boolean.TRUE, sp.readSharedPreference("Aunt").get("isAunt"));

        sp.clearSharedPreference("Userinfo1");
        assertTrue(sp.readSharedPreference("Userinfo1").isEmpty());
    }

    @Test
    public void datesFromUnixSecondsAndHowLongAgo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis() / 1000;
        // formatData takes Unix seconds, not milliseconds.
        assertEquals(format.format(new Date(now * 1000)), DateUtils.formatData("yyyy-MM-dd HH:mm:ss", now));
        // Under a minute reads "刚刚"; 300 seconds gives 5 minutes, 3 hours 1 minute gives 3 hours
        // and 2 days 1 minute gives 2 days, so each count is rounded down.
        assertEquals("刚刚", DateUtils.getTime(format.format(new Date())));
        assertEquals("5分钟前", DateUtils.getTime(format.format(new Date((now - 300) * 1000))));
        assertEquals("3小时前", DateUtils.getTime(format.format(new Date((now - 3 * 3600 - 60) * 1000))));
        assertEquals("2天前", DateUtils.getTime(format.format(new Date((now - 2 * 86400 - 60) * 1000))));
        // An older date falls back to its date part alone.
        assertEquals("2020-01-02", DateUtils.getTime("2020-01-02 03:04:05"));
    }

    @Test
    public void lengthFilterCutsAndSaysSo() {
        MaxTextLengthFilter filter = new MaxTextLengthFilter(RuntimeEnvironment.getApplication(), 6);
        // Limit 6: 4 existing characters plus 2 typed ones fit, and null keeps the input as typed,
        // per the InputFilter contract.
        assertNull(filter.filter("ab", 0, 2, new SpannedString("abcd"), 4, 4));
        // 4 plus 3 is one too many, so only "ab" is kept and a toast names the limit.
        assertEquals("ab", filter.filter("abc", 0, 3, new SpannedString("abcd"), 4, 4).toString());
        assertEquals("最多输入6个字符", ShadowToast.getTextOfLatestToast());
        // A full field accepts nothing: the empty string replaces the typed "x".
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("abcdef"), 6, 6).toString());
    }

    @Test
    public void summaryTextIsMadeHalfWidth() {
        // Full-width digits, colon, slash and the ideographic space become their ASCII forms, and
        // 【】 become [ ].
        assertEquals("血压:120/80 [正常]", Utils.StringFilter(Utils.ToDBC("血压：１２０／８０　【正常】")));
    }
}
