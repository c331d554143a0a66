/*
 * Holds the two dialog type names as shared static strings.
 */
package unnamed;

public class DialogTypes
{
  public static String popupDialogName = "popupdialog";
  public static String alertDialogName = "alertdialog";
}
