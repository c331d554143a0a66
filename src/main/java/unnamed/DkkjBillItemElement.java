package unnamed;

/**
 * A bill row of a bill list template (the "dkkjbillitem" tag): the item's data is merged into
 * it and shown on a BillInfoView, as for BillInfoList.
 */
public class DkkjBillItemElement extends BillInfoList {
}
