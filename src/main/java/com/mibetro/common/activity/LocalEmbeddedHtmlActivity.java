/*
 * Gives AbsLocalHtmlActivity one HTML fragment from a stored smart message. readHtmlContent()
 * loads the message by the messageId extra and sets the title from its smart type. It then parses
 * the body with Jsoup and returns the inner HTML of the element marked with
 * data-getcru-embedded-html at the elementIndex extra. setupView() uses a white background, hides
 * the splash and makes the WebView transparent.
 */
package com.mibetro.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mibetro.common.R;
import com.mibetro.common.util.html.attr.AttrDetector;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.SmartMessage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LocalEmbeddedHtmlActivity extends Hilt_LocalEmbeddedHtmlActivity {
    @Override
    protected void setupView(View appView, View splash, WebView webView) {
        appView.setBackgroundColor(Color.WHITE);
        splash.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected String readHtmlContent() {
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for an absent key, so a missing elementIndex selects the first marked
        // element.
        int messageId = extras.getInt("messageId");
        int elementIndex = extras.getInt("elementIndex");
        Message message = new DBMessageController(mContext).get(messageId);

        // Any message that is not a SmartMessage, including a missing one, yields null content.
        if (!(message instanceof SmartMessage)) return null;

        SmartMessage smartMessage = (SmartMessage) message;
        safeRunOnUiThread(() -> setCustomTitle(smartMessage.getSmartType().isInfo()
                ? R.string.chat_lbl_smart_message_info_html_title
                : R.string.chat_lbl_smart_message_other_html_title));


        Document document = Jsoup.parse(smartMessage.getBody());
        ArrayList<Element> nodes = AttrDetector.findAttrs(document, "data-getcru-embedded-html");

        // A body with no marked elements also yields null.
        if (nodes.size() == 0) return null;

        // out-of-range index: report it and fall back to the first element
        if (elementIndex >= nodes.size()) {
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("elementIndex = [" + elementIndex + "], " + "nodes.size() = [" + nodes.size() + "]"));
            elementIndex = 0;
        }
        Element elementHtml = nodes.get(elementIndex);
        return elementHtml.html();
    }
}
