/*
 * Runs a purchase through LenovoGameApi.doPay. pay converts the order's price to an integer amount
 * in hundredths and fills a GamePayRequest with the app id from SdkConfigLenovo, the channel item
 * id, the order id and the product name. It then maps the SDK's result code onto the callback's
 * status. The class also tells the framework that orders need querying afterwards and that login
 * is needed only when NETWORKING is "online".
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.SdkConfigLenovo;
import com.drateno.sdk.kit.YLog;

import org.w3c.dom.Element;

public class PayAdapterLenovo extends PayAdapterBase {
	
	public static final String NOTIFY_URL = "http://payment.api.example/payment/channel/lenovo/callback";
	public static final String NOTIFY_URL_TEST = "http://dev-payment.example:8080/payment/channel/lenovo/callback";
	
	
	@Override
	public void pay(final Activity context, ChannelPayInfo payInfo, Element chargePointElement, String loginExtra, User user, final ChannelSDKCallback callback) {

		// The framework's order id is sent to the SDK as exorderno.
		final String yodo1Tradeno = payInfo.getOrderId();
		// Rounding before the cast absorbs floating-point error: a price of 0.29 gives
		// 28.999999999999996, which rounds to 29, whereas a plain cast would give 28.
		int realPrice = (int) Math.round(payInfo.getProductPrice()*100.0);

		YLog.i("进入联想支付＝＝＝＝＝＝＝ + price==" + realPrice +"分");
		String waresid = payInfo.getChannelFid();
		YLog.i("进入联想支付＝＝＝＝＝＝＝ + waresid==" + waresid);
		// The product name is passed through the SDK unchanged as cpprivateinfo.
		String lwx_gameOrderId = payInfo.getProductName();
		GamePayRequest payRequest = new GamePayRequest();
		YLog.i("lenovo, callback url = "+NOTIFY_URL);
		payRequest.addParam("notifyurl", "");// 游戏服务器提供的支付结果通知地址
		payRequest.addParam("appid", SdkConfigLenovo.APP_ID);// 联想应用ID
		payRequest.addParam("waresid", waresid);// 商品编码
		payRequest.addParam("exorderno", yodo1Tradeno);// 游戏厂商侧订单号

		payRequest.addParam("price", realPrice);// 商品金额（单位：分）
		payRequest.addParam("cpprivateinfo", lwx_gameOrderId);// 透传参数

		LenovoGameApi.doPay(context, "", payRequest, new IPayResult() {

			@Override
			public void onPayResult(int resultCode, String signvalue, String resultMsg) {
				YLog.i("lenovo, resultCode = "+resultCode);
				// Result 1001 maps to status 1, 1003 maps to status 2, and any other code maps to
				// 0; the signed value and message are not passed on.
				if (resultCode == 1001) {
					if (callback != null) {
						callback.onResult(1,0,"");
					}
				} else if (resultCode == 1003) {
					// 取消支付
					if (callback != null) {
						callback.onResult(2,0,"");
					}
				} else {
					// 支付失败
					if (callback != null) {
						callback.onResult(0,0,"");
					}
				}
			}
		});
			
	}
	
	@Override
	public boolean needQueryOrder(Activity context) {
		// Always true for this channel.
		return true;
	}
	
	@Override
	public boolean needLogin(Activity context) {
		// Calling equals on the literal returns false when NETWORKING is null, instead of
		// throwing.
		return "online".equals(SdkConfigLenovo.NETWORKING);
	}

	@Override
	public String getSdkMode(Activity mContext) {
		// Returns "online" whatever NETWORKING holds.
		return "online";
	}
}
