/*
 * Exercises library views and data helpers outside any app screen: the visual-tagging dialog's
 * fields and button callback, TipsView's span building, the area and other data dictionaries, and
 * the loading animation behind ActivityBase's progress dialog. Each test builds a bare Activity or
 * ActivityBase with Robolectric and works on the widget directly. The dictionary tests share state
 * through DataDictList.instance.
 */
package com.galravel.insurance.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.datadictionary.DataDictList;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.view.BaoaLoadingView;
import com.minofen.appbasemodule.ui.view.NoLineClickSpan;
import com.minofen.appbasemodule.ui.view.TextShiftAppearanceSpan;
import com.minofen.appbasemodule.ui.view.TipsView;
import com.za.visual.VisualManagerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Pieces no screen uses yet: the visual-tagging dialog, TipsView and the dictionaries; and the
 * progress dialog every screen shows.
 */
public class LibraryPiecesTest extends AppTestCase {

    @Test
    public void visualManagerDialogShowsItsTextsAndHandsTheEditedOnesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda record the last clicked view, because a captured local
        // must be effectively final.
        final View[] clicked = new View[1];
        VisualManagerDialog dialog = new VisualManagerDialog(activity, v -> clicked[0] = v);
        dialog.show();
        dialog.setViewPathText("MainActivity/LinearLayout[0]/Button[2]");
        dialog.setClassDescText("首页按钮");
        EditText path = (EditText) dialog.findViewById(R.id.et_visual_view_path);
        assertEquals("MainActivity/LinearLayout[0]/Button[2]", path.getText().toString());

        // The leading and trailing spaces are there because getViewPathText is expected to return
        // the path trimmed.
        path.setText("  Main/Button[3] ");
        // Save calls the listener with the save button as the view, and the edited texts are read
        // back afterwards.
        dialog.findViewById(R.id.btn_visual_save).performClick();
        assertEquals(R.id.btn_visual_save, clicked[0].getId());
        assertEquals("Main/Button[3]", dialog.getViewPathText());
        assertEquals("首页按钮", dialog.getClassDescText());
        dialog.findViewById(R.id.btn_visual_cancel).performClick();
        assertEquals(R.id.btn_visual_cancel, clicked[0].getId());
    }

    @Test
    public void tipsViewBuildsStyledClickableAndImageSpans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] tapped = new boolean[1];
        TipsView tips = new TipsView(activity);
        // Four pieces: five plain characters, a six-character bracketed link, one image character
        // and a one-character ending, 13 characters in all.
        tips.addText("阅读并同意").addText("《服务协议》", v -> tapped[0] = true).addImage(R.mipmap.ic_launcher).addText("。", 0);
        tips.showText();

        Spanned text = (Spanned) tips.getText();
        assertEquals("阅读并同意《服务协议》 。", text.toString());
        // Exactly two appearance spans are expected over the whole text.
        assertEquals(2, text.getSpans(0, text.length(), TextShiftAppearanceSpan.class).length);
        NoLineClickSpan[] links = text.getSpans(0, text.length(), NoLineClickSpan.class);
        assertEquals(1, links.length);
        // The link covers offsets 5 to 11, past the five leading characters and over the six of
        // the title.
        assertEquals(5, text.getSpanStart(links[0]));
        assertEquals(11, text.getSpanEnd(links[0]));
        // The image holds the single character at offset 11 and ends at 12; it is the space in the
        // string above.
        ImageSpan[] images = text.getSpans(11, 12, ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(12, text.getSpanEnd(images[0]));
        // Calling onClick directly runs the listener passed with the link text.
        links[0].onClick(tips);
        assertTrue(tapped[0]);
    }

    @Test
    public void areaLookupsReturnTheNamesOfTheirCodes() {
        DataDictList dict = DataDictList.instance;
        // Code 330000 yields a province name; findAreaData with a null city code finds a city
        // under that province, and with a city code it finds a district.
        assertEquals("浙江省", dict.findData("330000", DataDictList.DIC_TYPE_CITY).getValue());
        assertEquals("杭州市", dict.findAreaData("330000", null, "330100").getValue());
        assertEquals("西湖区", dict.findAreaData("330000", "330100", "330106").getValue());
        // Two cities are expected under that province in the area data.
        assertEquals(2, dict.getArea("330000", null).size());
        // An empty province code gives null even when the lower codes are valid.
        assertSame(null, dict.findAreaData("", "330100", "330106"));
    }

    /** Types without a dictionary file (card type, marriage, ...) load as empty lists. */
    @Test
    public void dictionariesLoadBesideTypesWithoutAFile() {
        DataDictList dict = DataDictList.instance;
        // initData reloads every type; a type with no file must still come back as an empty list.
        dict.initData();
        assertTrue(dict.get(DataDicManager.DIC_TYPE_MARRIAGE).isEmpty());
        // getKey is the reverse lookup, from a name to its code.
        assertEquals("330000", dict.getKey("浙江省", DataDicManager.DIC_TYPE_AREA).getKey());
    }

    /**
     * A progress dialog shown again right after it was hidden keeps its mark looping (frame by
     * frame, as the loop never lets an idling looper rest).
     */
    @Test
    public void loadingDialogShownAgainAtOnceKeepsAnimating() {
        // With the choreographer paused and a 16 ms frame delay, animation frames advance only as
        // the looper clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        // Show, hide and show again in one pass: the second show must not be left stopped by the
        // hide.
        activity.showProgressDialog(true, false);
        activity.showProgressDialog(false, false);
        activity.showProgressDialog(true, false);
        BaoaLoadingView loading = (BaoaLoadingView) ShadowDialog.getLatestDialog().findViewById(R.id.baoa_loading_view);
        // 1.1 s: the first half has ended and the second is under way.
        for (int frame = 0; frame < 55; frame++) {
            // Fifty-five steps of 20 ms move the clock in small steps, so each posted frame runs
            // in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(loading.getTransparentProgress() > 0);
    }
}
