/*
 * Buys steps through the shop window. ShadowEgamePay.paid decides whether the billing shadow
 * reports success. Steps start at 1000 from Device.reset, and the shop closes after a failed
 * purchase as well as after Back.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.ShadowEgamePay;

import obj.GameData;

import org.junit.After;
import org.junit.Test;

/** The shop sells 200, 500 or unlimited steps through the billing SDK. */
public class ShopTest extends InGame {

	@After
	public void unpaid() {
		// The flag is static, so it is cleared after each test to keep a paid state from reaching
		// the next one.
		ShadowEgamePay.paid = false;
	}

	@Test
	public void unpaidPurchaseGrantsNothingAndBackClosesTheShop() {
		device.tap("add");
		String shop = device.show();
		assertTrue(shop, shop.contains("actor 200") && shop.contains("actor 500") && shop.contains("actor 无限步数"));
		device.tap("200");
		device.tap("buy");
		// An unpaid purchase reaches the player only as a failure toast. The step count and the
		// unlimited flag stay unchanged.
		assertTrue(device.events.toString(), device.events.contains("toast 道具(5014196)支付失败：-1"));
		assertFalse(game.shop_w.isVisible());
		assertEquals(1000, GameData.step);
		assertFalse(GameData.myData.maxStep);

		device.tap("add");
		device.tap("fanhui");
		assertFalse(game.shop_w.isVisible());
		assertFalse(game.isDialogue);
	}

	@Test
	public void paidStepsComeOnlyForTheSelectedOptionAndAreSaved() throws Exception {
		ShadowEgamePay.paid = true;
		device.tap("add");
		// Tapping 500 and then 200 leaves 200 selected, so 1000 + 200 = 1200.
		device.tap("500");
		device.tap("200");
		device.tap("buy");
		assertTrue(device.show().contains("label \"恭喜获得200步数！\""));
		device.tap("ok");
		assertEquals(1200, GameData.step);
		assertFalse(GameData.myData.maxStep);
		// The new count is saved on the server as message type 10, which writes a player value,
		// under the table "step". until() plays frames for up to five seconds while that network
		// task runs.
		assertTrue(device.until(() -> device.server.received.stream().anyMatch(m -> m.getMsgType() == 10
				&& m.getPlayer().getParamTableName().equals("step") && m.getPlayer().getParamValue().equals("1200")), 5000));
	}

	@Test
	public void paidUnlimitedStepsThenTheShopButtonShowsANotice() {
		ShadowEgamePay.paid = true;
		device.tap("add");
		// When no option is tapped first, buy grants the unlimited option.
		device.tap("buy");
		assertTrue(device.show().contains("label \"步数无限制功能开启!\""));
		device.tap("ok");
		assertTrue(GameData.myData.maxStep);
		// Once steps are unlimited, the add button shows a notice instead of opening the shop.
		device.tap("add");
		assertFalse(game.shop_w.isVisible());
		assertTrue(device.show().contains("label \"已开启无限步数功能，\n无需购买!\""));
	}
}
