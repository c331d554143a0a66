/*
 * Container component whose mode string comes from the selected-index attribute, falling back to
 * "1" when that is empty. Its ContainerView builds its children when first created.
 */
package unnamed;

public class ModePanel extends ContainerComponent {
	public static boolean enabled = true;
	String mode = "1";

	public ModePanel() {

	}

	public String getMode() {
		return mode;
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new ContainerView(page.getHost().getContext(), this);
			((ContainerView)view).buildChildren();
		}
	}

	@Override
	public void layoutView() {
		mode = properties.get(AttributeNames.attrSelectedIndex);

		if (StringUtils.isEmpty(mode)) {
			mode = "1";
		}
	}
}
