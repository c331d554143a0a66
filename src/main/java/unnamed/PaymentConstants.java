/*
 * Holds shared string keys, integer state and operation codes, broadcast action names and
 * user-facing message text for the card payment screens; every field is static and read by name,
 * such as the broadcast actions used by the card task and listener classes.
 */
package unnamed;

public final class PaymentConstants {

    public static String DEFAULT_CODE = "1063020000020001";

    /**
     * 返回码
     */
    public static String KEY_RESULT_CODE = "resultCode";

    /**
     * 返回描述
     */
    public static String KEY_RESULT_MSG = "resultMsg";

    /**
     * 返回银行卡列表
     */
    public static String KEY_CARD_LIST = "cardList";

    /**
     * 脱敏手机号
     */
    public static String KEY_SHIELD_MOBILE = "shieldMobile";

    /**
     * 加密的手机号
     */
    public static String KEY_ENCODE_MOBILE = "encodeMobile";

    /**
     * 脱敏默认号码
     */
    public static String KEY_SHIELD_DEFAULT_CARD_NUM = "shieldDefaultCardNum";

    /**
     * 加密默认卡号
     */
    public static String KEY_ENCODE_DEFAULT_CARD_NUM = "encodeDefaultCardNum";

    /**
     * 返回银行卡列表
     */
    public static String KEY_RET_CARD_LIST = "retCardList";

    /**
     * 脱敏卡号
     */
    public static String KEY_SHIELD_CARD_NUM = "shieldCardNum";

    /**
     * 加密的卡号
     */
    public static String KEY_ENCODE_CARD_NUM = "enCodeCardNum";

    /**
     * Charge states 0, 1 and 2 are told apart only by value, so each number must stay unique among
     * the three.
     */
    public static int CHARGE_STATE_INIT = 0;

    public static int CHARGE_STATE_SUCCESS = 1;

    public static int CHARGE_STATE_FAIL = 2;

    /**
     * 注销
     */
    public static int OP_REVOKE = 1;

    /**
     * 修改默认卡
     */
    public static int OP_CHANGE_DEFAULT = 2;

    /**
     * CardList界面联动
     */
    public static int OP_CARD_LIST_UPDATE = 3;

    /**
     * CardList界面联动
     */
    public static int OP_CARD_LIST_REFRESH = 4;

    /**
     * Broadcast action sent by RemoveCardClickListener together with the card's "index" extra.
     */
    public static String ACTION_REMOVE_CARD = "removeCard";

    /**
     * Broadcast action sent by ChangeDefaultCardTask, with no extras, just before the detail
     * screen closes.
     */
    public static String ACTION_CHANGE_DEFAULT_CARD = "changeDefaultCard";

    public static String ACTION_UPDATE_CARD_LIST = "updateCardList";

    public static String MSG_DEVICE_ALREADY_BOUND = "抱歉，当前设备已经绑定了一个用户!";

    public static String MSG_MEMBER_LOGIN_UNSUPPORTED = "抱歉，云闪付功能暂不支持会员登录!";

    public static String MSG_NO_CLOUD_CARD = "抱歉，你当前还没有云闪付卡!";

    public static String MSG_NO_BINDABLE_CREDIT_CARD = "您的账户没有可绑定的信用卡";

    /**
     * Loading text that RevokeClickListener shows while it starts the revoke request.
     */
    public static String MSG_NETWORK_REQUESTING = "网络请求中";

    public static String MSG_CARD_APPLYING = "云闪付卡申请中";

    public static String MSG_CARD_INITIALIZING = "云闪付卡初始化中";

    public static String MSG_TRANSACTION_QUERYING = "交易查询中";

    public static String MSG_CANNOT_START = "当前无法启动云闪付，并稍后重试";

    public static String MSG_NETWORK_UNAVAILABLE = "当前网络环境不好或受限制,请检查后重试";

    /**
     * Key matched by its exact literal text; changing the spelling breaks any code that stores or
     * reads data under the same key.
     */
    public static String KEY_APPLY_RESULT = "apply_reslut";
}
