package com.brivonex.mobile.ui.view.listview;

import com.brivonex.mobile.ui.view.ScrollController;

/**
 * Base of the screens' pull-to-refresh callbacks. The views ask canLoadMore whether the footer
 * may be pulled at all, and hasMore whether a pull loads another page.
 */
public abstract class RefreshCallback implements ScrollController {
}
