/*
 * Places the children of its ListContainer model inside a relative layout, in one of three modes
 * chosen from the model's owner name: relative alignment, a horizontal row (the default) or a
 * vertical column. Each child view gets the base id plus its index, and row and column rules point
 * at neighbours by id plus or minus one. In a row or column, the first child whose layout-state
 * width or height is -1 is the anchor. Children before it chain from the start edge, the anchor
 * stretches between its neighbours, and children after it chain back from the end edge.
 * resetAnchors must run before params are built; layoutItems, reload and relayoutChildren all
 * start with it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.SysTag.Iframe.SMapRelativeLayout;

import java.util.ArrayList;

public class ItemLayout extends SMapRelativeLayout  {

	final int modeRelative = 1;

	final int modeHorizontal = 2;

	final int modeVertical = 3;

	/**
	 * Child ids start here: the child at index 2 gets 10002.
	 */
	int baseId = 10000;

	int nextId = baseId + 1;

	int defaultHorizontalAnchor = -1;

	int defaultVerticalAnchor = -1;

	int currentBaseId = baseId;

	int currentNextId = nextId;

	final int startIndex = 0;

	ListContainer page;

	/**
	 * -1 means no child stretches on that axis.
	 */
	int horizontalAnchorIndex = -1;
	int verticalAnchorIndex = -1;
	
	public ItemLayout(Context context,ListContainer page) {
		super(context,page);
		this.page = page;
		resetAnchors();
	}

	/**
	 * Builds row or column rules for child pos, where startId is that child's own id, so startId -
	 * 1 and startId + 1 are its neighbours. Example, a row of four with anchor 1: child 0 aligns
	 * left, child 1 sits right of 10000 and left of 10002, child 2 left of 10003, and child 3 also
	 * aligns right, so the tail packs against the right edge and the anchor fills the gap.
	 */
	public RelativeLayout.LayoutParams buildParams(int startId, String[] props,
			int pos, int layoutMode) {
		int width = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		width = model.getChild(pos).getLayoutWidth();
		// -1 maps to fill and -2 to wrap; any other value passes through as a size.
		if( width == -1){
			width = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( width == -2){
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		int height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

		height = model.getChild(pos).getLayoutHeight();
		if( height == -1){
			height = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( height == -2){
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		RelativeLayout.LayoutParams layoutParam = new LayoutParams(width,
				height);
		String hp = props[0];
		String vp = props[1];
		switch (layoutMode) {
		case modeHorizontal:
			if( this.horizontalAnchorIndex == -1){
				if (pos == startIndex) {
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					layoutParam.addRule(RelativeLayout.RIGHT_OF, startId - 1);
				}
			}else{
				// An anchor at index 0 has no predecessor, so it aligns to the parent's left and
				// stretches up to the next child.
				if( pos == 0){
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					if(pos == this.horizontalAnchorIndex){
						layoutParam.addRule(RelativeLayout.LEFT_OF,startId+1);
					}
				}else if( pos < this.horizontalAnchorIndex){
					layoutParam.addRule(RelativeLayout.RIGHT_OF, startId - 1);
				}else if( pos == this.horizontalAnchorIndex ){
					layoutParam.addRule(RelativeLayout.RIGHT_OF, startId - 1);
					layoutParam.addRule(RelativeLayout.LEFT_OF,startId + 1);
				}else{
					layoutParam.addRule(RelativeLayout.LEFT_OF,startId + 1);
				}
			}
			// The last child pins to the right edge only when there is an anchor; without one the
			// row simply runs left to right.
			if( pos == model.getChildren().size() - 1 && this.horizontalAnchorIndex != -1){
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			// The cross-axis position comes from the vertical alignment: top and bottom align to
			// that edge, and anything else centres.
			if (vp.equalsIgnoreCase("top")) {
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (vp.equalsIgnoreCase("bottom")) {
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			break;
		case modeVertical:
			if( this.verticalAnchorIndex == -1){
				if (pos == startIndex) {
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					layoutParam.addRule(RelativeLayout.BELOW, startId - 1);
				}
			}else{
				if( pos == 0){
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if(pos == this.verticalAnchorIndex){
						layoutParam.addRule(RelativeLayout.ABOVE,startId+1);
					}
				}else if( pos < this.verticalAnchorIndex){
					layoutParam.addRule(RelativeLayout.BELOW, startId - 1);
				}else if( pos == this.verticalAnchorIndex ){
					layoutParam.addRule(RelativeLayout.BELOW, startId - 1);
					layoutParam.addRule(RelativeLayout.ABOVE,startId + 1);
				}else{
					layoutParam.addRule(RelativeLayout.ABOVE,startId + 1);
				}
			}
			if( pos == model.getChildren().size() - 1 && this.verticalAnchorIndex != -1){
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			// Column mode mirrors row mode, and the horizontal alignment picks the cross-axis
			// position.
			if (hp.equalsIgnoreCase("left")) {
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (hp.equalsIgnoreCase("right")) {
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			break;
		}

		return layoutParam;
	}

	/**
	 * Relative mode: each child gets one horizontal and one vertical rule parsed from its
	 * alignment, with no reference to its siblings.
	 */
	@Override
	public RelativeLayout.LayoutParams buildLayoutParams(int viewId,
			String aligns[], String props, int pos) {
		int width = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		width = this.model.getChild(pos).getLayoutWidth();
		if( width == -1){
			width = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( width == -2){
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		int height = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		height = this.model.getChild(pos).getLayoutHeight();
		if( height == -1){
			height = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( height == -2){
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		RelativeLayout.LayoutParams layoutParam = new LayoutParams(width,
				height);
		String hp = aligns[0];
		String vp = aligns[1];

		int hr = parseHorizontalRule(hp);
		int vr = parseVerticalRule(vp);

		layoutParam.addRule(hr);
		layoutParam.addRule(vr);

		return layoutParam;
	}


	@Override
	public void addChild(int pos,String props) {
		this.model.getChild(pos).applyFullWidth();
		View childView = this.model.getChild(pos).getView();

		// This id must match what buildParams assumes for neighbours, which is the base plus the
		// index.
		int viewId = currentBaseId + pos;

		this.model.getChild(pos).getView().setId(viewId);

		String horizontal = this.model.getChild(pos).getCellAlignment().getHorizontal().toLowerCase();
		String vertical = this.model.getChild(pos).getCellAlignment().getVertical().toLowerCase();
		// The horizontal alignment comes first and the vertical one second, the order buildParams
		// reads.
		String[] alignments = new String[] { horizontal, vertical };

		RelativeLayout.LayoutParams layoutParam = resolveParams(viewId, alignments,
				props, pos);
		if (layoutParam != null) {
			// Margins and paddings are read in left, top, right, bottom order.
			Integer[] m = this.model.getChild(pos).getStyleAttributes().getMarginsDefault();
			layoutParam.leftMargin = m[0];
			layoutParam.topMargin = m[1];
			layoutParam.rightMargin = m[2];
			layoutParam.bottomMargin = m[3];

			childView.setLayoutParams(layoutParam);
			
			Integer[] p = this.model.getChild(pos).getStyleAttributes().getPaddingDefault();
			
			childView.setPadding(p[0], p[1], p[2], p[3]);

			this.addView(this.model.getChild(pos).getView());
		}
	}

	/**
	 * Walks the model's children from startIndex, not the items argument, so the items must
	 * already be in the model.
	 */
	public void addItemsFrom(ArrayList<Component> items, int startIndex) {
		String props = this.model.getOwnerName();
		for (int i = startIndex; i < this.model.getChildren().size(); i++) {
			addChild(i,props);
		}
	}
	
	public void reload(ArrayList<Component> items,String props){
		// Clears the views and the model first, so layoutItems sees an empty model and lays out
		// every item from index 0.
		this.clearAll();
		this.layoutItems(items, props);
	}

	public RelativeLayout.LayoutParams resolveParams(int viewId,
			String[] buttons, String props, int pos) {

		// Relative mode rereads the alignment from the model and ignores buttons; row and column
		// modes pass buttons through unchanged.
		String ownerName = this.model.getOwnerName();
		RelativeLayout.LayoutParams result=null;
		int layoutMode = modeFor(ownerName);

		switch (layoutMode) {
		case modeRelative:
		{
			

			result = buildLayoutParams(
					viewId,
					new String[] { this.model.getChild(pos).getCellAlignment().getHorizontal().toLowerCase(),
							this.model.getChild(pos).getCellAlignment().getVertical().toLowerCase()}, ownerName, pos);
		}
			break;
		case modeHorizontal:
		case modeVertical:
		{
			
			result = buildParams(viewId, buttons, pos, modeFor(ownerName));
		}
			break;
		}

		return result;
	}

	@Override
	public void relayoutChildren(){
		// Anchors are recomputed and views removed before the inherited relayout adds them back.
		this.resetAnchors();
		this.removeAllViews();
		super.relayoutChildren();
	}
	
	public void layoutItems(ArrayList<Component> items, String props) {
		// Anchors are computed before the new items are added, so they reflect only the existing
		// children.
		this.resetAnchors();
		// startId is the index the first new item will take; only items from there on are laid out
		// below.
		int startId = this.model.getChildren().size();
		if( props.equalsIgnoreCase("additional")){
			// the current last child gets re-anchored against the items about to be appended
			View lastChild = this.getChildAt(this.getChildCount()-1);
			if( startId > 0){
				switch( modeFor((ListContainer.class.cast(this.model)).getOwnerName())){
				case modeHorizontal:
				{
					if( this.horizontalAnchorIndex != -1){
						LayoutParams llp = LayoutParams.class.cast( lastChild.getLayoutParams());
						// Fresh params drop the old rules, including ALIGN_PARENT_RIGHT; size and
						// margins are copied over.
						LayoutParams plp = new LayoutParams(llp.width,llp.height);
						plp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, llp.bottomMargin);
						// Example: three children with ids 10000 to 10002 and the anchor at index
						// 2. The last child gets RIGHT_OF 10001 and LEFT_OF 10003, the id the
						// first appended item receives.
						if( this.horizontalAnchorIndex == this.getChildCount() -1){
							plp.addRule(RelativeLayout.RIGHT_OF,this.currentBaseId+startId-2);
						}
						plp.addRule(RelativeLayout.LEFT_OF, this.currentBaseId + startId);
						
						// The cross-axis position here follows the container's own alignment, not
						// the child's.
						String p = model.getCellAlignment().getVertical();
						if (p.equalsIgnoreCase("top")) {
							plp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						} else if (p.equalsIgnoreCase("bottom")) {
							plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						} else {
							plp.addRule(RelativeLayout.CENTER_VERTICAL);
						}
						lastChild.setLayoutParams(plp);
					}
					
					
				}
				break;
				case modeVertical:
				{
					if( this.verticalAnchorIndex != -1){
						LayoutParams llp = LayoutParams.class.cast( lastChild.getLayoutParams());
						LayoutParams plp = new LayoutParams(llp.width,llp.height);
						plp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, llp.bottomMargin);
						if( this.verticalAnchorIndex == this.getChildCount() -1){
							plp.addRule(RelativeLayout.BELOW,this.currentBaseId+startId-2);
						}
						plp.addRule(RelativeLayout.ABOVE, this.currentBaseId + startId);
						
						String p = model.getCellAlignment().getHorizontal();
						if (p.equalsIgnoreCase("left")) {
							plp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						} else if (p.equalsIgnoreCase("right")) {
							plp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							plp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						}
						lastChild.setLayoutParams(plp);
					}
					
					
				}
				break;
				}
				
		    	
		    }
		}
		// Items go into the model before layout because addItemsFrom reads only the model.
		for (Component item : items) {
			this.model.addChild(item);
		}
		
		this.addItemsFrom(items, startId);
	}

	/**
	 * Matching ignores case: "relative" or "+" gives relative, and "vertical" or "|" gives
	 * vertical. Null, empty or any other value, such as "horizontal", gives a row.
	 */
	public int modeFor(String props) {
		int dt = modeHorizontal;
		if (!StringUtils.isEmpty(props)) {
			String p = props.toLowerCase();
			if (p.equals("relative") || p.equals("+")) {
				dt = modeRelative;
			} else if (p.equals("vertical") || p.equals("|")) {
				dt = modeVertical;
			}
		}

		return dt;
	}

	/**
	 * Sizes this layout from its model with the same -1/-2 mapping as its children, reusing the
	 * current params object when there is one.
	 */
	@Override
	public void updateLayoutParams(){
		int width = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		width = this.model.getLayoutWidth();
		if( width == -1){
			width = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( width == -2){
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		int height = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		height = this.model.getLayoutHeight();
		if( height == -1){
			height = ViewGroup.LayoutParams.FILL_PARENT;
		}else if( height == -2){
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		RelativeLayout.LayoutParams layoutParam = LayoutParams.class.cast(this.getLayoutParams());
		
		if( layoutParam == null)
			layoutParam = new RelativeLayout.LayoutParams(width, height);
		else{
			layoutParam.width = width;
			layoutParam.height = height;
		}
			
		
		this.setLayoutParams(layoutParam);
		
		Integer[] p = this.model.getStyleAttributes().getPaddingDefault();
		
		this.setPadding(p[0], p[1], p[2], p[3]);
	}
	
	// remembers the first child whose horizontal / vertical anchor is -1
	public void resetAnchors(){
		this.horizontalAnchorIndex = defaultHorizontalAnchor;
		this.verticalAnchorIndex = defaultVerticalAnchor;
		// Ids are reset too, so children are numbered from the base again.
		this.currentBaseId = baseId;
		this.currentNextId = nextId;
		// The == -1 guard keeps only the first match: widths [100, -1, -1] give
		// horizontalAnchorIndex 1.
		for(int i=0;i<this.model.getChildren().size();i++){
			int hAnchor = this.model.getChild(i).getLayoutState().getWidth();
			int vAnchor = this.model.getChild(i).getLayoutState().getHeight();
			if( hAnchor == -1 && horizontalAnchorIndex == -1 ) horizontalAnchorIndex = i;
			if( vAnchor == -1 && verticalAnchorIndex == -1 ) verticalAnchorIndex = i;
		}
		
	}

	
	public void removeChildren(){
		// Each child's parent is emptied unless it is a ListView, and then this layout's own views
		// are removed.
		for(int i=0;i<this.getChildCount();i++){
			View parent = View.class.cast( this.getChildAt(i).getParent());
			if( parent != null && parent instanceof ViewGroup && !(parent instanceof ListView))
				((android.view.ViewGroup)parent).removeAllViews();
		}
		this.removeAllViews();
	}
	
	public void clearAll() {
		try {
			removeChildren();

			// The page's item count goes back to zero together with the model's children.
			this.page.itemCount = 0;
			
			if (this.model.getChildren().size() > 0) {
				for (Component item : this.model.getChildren()) {
					// Each item is destroyed with false before the list is cleared. An exception
					// is printed and skips the remaining steps.
					item.destroy(false);
				}
			}
			this.model.getChildren().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Requests a garbage collection once the items are released.
		System.gc();
	}

	
}
