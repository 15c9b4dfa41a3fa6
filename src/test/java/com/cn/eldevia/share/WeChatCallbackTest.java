/*
 * Builds the WeChat callback activity through its whole start-up and checks that it is already
 * finishing, so it closes as soon as it opens.
 */
package com.cn.eldevia.share;

import static org.junit.Assert.assertTrue;

import com.cn.eldevia.activity.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

	@Test
	public void callbackScreenOpensAndCloses() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
