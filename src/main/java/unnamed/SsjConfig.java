package unnamed;

/**
 * ssj 配置信息
 */
public class SsjConfig {
		//后台服务名
		public static String serviceName = "ssjservice";
}
