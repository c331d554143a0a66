/*
 * Serves list rows from three ten-item buffers of styled components built from the
 * PagedSearchView's selected adapter. getItem picks a buffer by block. fillBuffer either builds
 * ten new components or restyles existing ones from item properties, then tells the list adapter
 * the data changed. initBuffers must run before getItem, because the buffers start null. release
 * drops the view reference and releases all buffers.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PageWindowManager
{
    /**
     * Mode numbers 1 to 3 match the cases in selectBuffer. currentMode is static, so every
     * instance shares it.
     */
    public static int modeFirst;
    public static int modeSecond;
    public static int modeThird;
    public static int currentMode;
    PagedSearchView psv;
    PageBuffer bufferOne;
    PageBuffer bufferTwo;
    PageBuffer bufferThree;
    PageBuffer currentBuffer;
    
    public PageWindowManager(final PagedSearchView psv)
    {
        this.bufferOne = null;
        this.bufferTwo = null;
        this.bufferThree = null;
        this.currentBuffer = null;
        this.psv = psv;
    }
    
    // items are kept in blocks of ten: the first block, even blocks and odd blocks each use their own buffer
    public Component getItem(final int index, final ItemSource is)
    {
        // Example: index 23 gives block 2 and slot 3, served from bufferOne filled from 20; index
        // 15 uses bufferThree, and indexes 0 to 9 use bufferTwo. A buffer is refilled only when
        // its startIndex differs from the block start.
        final int itemIdx = index / 10;
        final int retrieveI = index % 10;
        Component cont = null;
        if (itemIdx == 0)
        {
            if (this.bufferTwo.startIndex != itemIdx * 10)
            {
                this.fillBuffer(itemIdx * 10, this.bufferTwo);
            }
            cont = this.bufferTwo.items.get(retrieveI);
        }
        else if (itemIdx % 2 == 0)
        {
            if (this.bufferOne.startIndex != itemIdx * 10)
            {
                this.fillBuffer(itemIdx * 10, this.bufferOne);
            }
            cont = this.bufferOne.items.get(retrieveI);
        }
        else
        {
            if (this.bufferThree.startIndex != itemIdx * 10)
            {
                this.fillBuffer(itemIdx * 10, this.bufferThree);
            }
            cont = this.bufferThree.items.get(retrieveI);
        }
        return cont;
    }
    
    /**
     * With no existing component, this clones the adapter's template, styles it with the flag
     * false and stretches it to full width. Otherwise it restyles the given component with the
     * flag true. Both paths size the view for AbsListView and apply default padding, which is -1
     * per side when no padding attribute is set.
     */
    public Component getOrCreateView(final HashMap<String, String> attrs, final Component cv)
    {
        Component cont;
        if (cv == null)
        {
            final StyledContainer container = (StyledContainer)this.psv.getSelectedAdapter().cloneTree();
            cont = container;
            this.psv.getSelectedAdapter().applyStyle(container, attrs, false);
            container.applyFullWidth();
            final View v = container.getView();
            v.setLayoutParams(new AbsListView.LayoutParams(container.getLayoutWidth(), container.getLayoutHeight()));
            final Integer[] padding = container.getStyleAttributes().getPaddingDefault();
            v.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        else
        {
            this.psv.getSelectedAdapter().applyStyle((StyledContainer)cv, attrs, true);
            final View v2 = cv.getView();
            v2.setLayoutParams(new AbsListView.LayoutParams(cv.getLayoutWidth(), cv.getLayoutHeight()));
            final Integer[] padding2 = cv.getStyleAttributes().getPaddingDefault();
            v2.setPadding(padding2[0], padding2[1], padding2[2], padding2[3]);
            cont = cv;
        }
        return cont;
    }
    
    public PageBuffer fillBuffer(final int start, final PageBuffer buffer)
    {
        // A missing or empty list gets ten new components, with empty-attribute fillers past the
        // end of the item list, so getItem's get(0..9) stays in range.
        if (buffer.items == null || buffer.items.size() == 0)
        {
            if (buffer.items == null)
            {
                buffer.items = new ArrayList<Component>();
            }
            int bufferIndex = 0;
            for (int i = start; i < start + 10; ++i)
            {
                Component cont;
                if (i >= this.psv.getItems().size())
                {
                    cont = this.getOrCreateView(new HashMap<String, String>(), null);
                }
                else
                {
                    cont = this.getOrCreateView(this.psv.getItems().get(i).properties, null);
                }
                buffer.items.add(cont);
                ++bufferIndex;
            }
        }
        else
        {
            int bufferIndex = 0;
            // Reuse stops at the item count, so slots past the last item keep their previous
            // styling.
            for (int i = start; i < start + 10 && i < this.psv.getItems().size(); ++i)
            {
                this.getOrCreateView(this.psv.getItems().get(i).properties, buffer.items.get(bufferIndex));
                ++bufferIndex;
            }
        }
        ((PagedListView) this.psv.getView()).adapter.notifyDataSetChanged();
        // Rounds down to a multiple of ten; for example, start 23 records 20.
        buffer.startIndex = start / 10 * 10;
        return buffer;
    }
    
    public void initBuffers()
    {
        this.bufferOne = new PageBuffer(this);
        this.bufferTwo = new PageBuffer(this);
        this.bufferThree = new PageBuffer(this);
        this.currentBuffer = this.bufferOne;
        PageWindowManager.currentMode = PageWindowManager.modeSecond;
    }
    
    /**
     * Refills the chosen buffer at the start it already holds. Any mode other than 1, 2 or 3 does
     * nothing.
     */
    public void selectBuffer(final int mode)
    {
        switch (mode)
        {
            case 1: {
                this.fillBuffer(this.bufferOne.startIndex, this.bufferOne);
                break;
            }
            case 2: {
                this.fillBuffer(this.bufferTwo.startIndex, this.bufferTwo);
                break;
            }
            case 3: {
                this.fillBuffer(this.bufferThree.startIndex, this.bufferThree);
                break;
            }
            default:
                break;
        }
    }
    
    void releaseBuffer(final PageBuffer buffer)
    {
        if (buffer != null)
        {
            buffer.clearItems();
        }
    }
    
    /**
     * After initBuffers, currentBuffer refers to bufferOne, so its second release finds the list
     * already null and does nothing.
     */
    public void release()
    {
        this.psv = null;
        this.releaseBuffer(this.bufferOne);
        this.releaseBuffer(this.bufferTwo);
        this.releaseBuffer(this.bufferThree);
        this.releaseBuffer(this.currentBuffer);
        this.bufferOne = null;
        this.bufferTwo = null;
        this.bufferThree = null;
        this.currentBuffer = null;
    }
    
    static {
        PageWindowManager.modeFirst = 1;
        PageWindowManager.modeSecond = 2;
        PageWindowManager.modeThird = 3;
        PageWindowManager.currentMode = PageWindowManager.modeSecond;
    }
}
