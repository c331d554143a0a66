package unnamed;

public class PictureFlowElement extends Component {

    String radiusGap;
    String radius;

    public String getRadiusGap(){return this.radiusGap;}
    public String getRadius(){return this.radius;}

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new IndicatorGallery(page.getHost().getContext(), this);
            ((IndicatorGallery) view).bind();
        }
    }

    @Override
    public void layoutView() {
        // Width fills the parent and height wraps content, following the -1 and -2 mapping in
        // PageLayout.
        setSize(-1, -2);
        this.radius = this.getAttributeOrEmpty("radius");
        this.radiusGap = this.getAttributeOrEmpty("radiusgap");
    }
}
