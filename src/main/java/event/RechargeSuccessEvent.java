package event;

/**
 * EventBus 事件：促销活动支付成功并已领取优惠。
 */
public class RechargeSuccessEvent {
}
