/*
 * Serializable name-value tag that also carries a color string, which starts as "blue" unless
 * reassigned.
 */
package unnamed;

import java.io.Serializable;

public class ColorTag implements Serializable {
	/* 名称 */
	public String name;
	/* 值 */
	public String value;
	/* 标签颜色  默认 blue */
	public String color = "blue";

	public ColorTag(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
}
