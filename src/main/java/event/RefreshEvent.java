package event;

/**
 * EventBus 事件：促销页关闭或支付完成后，请订阅者刷新会员状态。
 */
public class RefreshEvent {
}
