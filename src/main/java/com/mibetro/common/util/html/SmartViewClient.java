/*
 * Callback that receives the clicked view and the URL of its link.
 */
package com.mibetro.common.util.html;

import android.view.View;

public interface SmartViewClient {

    void onClick(View view, String linkUrl);
}
