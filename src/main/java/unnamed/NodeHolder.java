/*
 * Holds a template and a DOM node alongside its PageParser; clear drops both and keeps the parser.
 */
package unnamed;

import org.w3c.dom.Node;

class NodeHolder
{

    NodeHolder(PageParser pageParser)
    {
        parser = pageParser;
    }

    public void clear()
    {
        template = null;
        node = null;
    }

    Component template;
    Node node;
    final PageParser parser;
}
