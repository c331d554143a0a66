/*
 * Enumerates the connection kinds Mobile, WIFI and NOWAY.
 */
package unnamed;

public enum NetworkType
{
	Mobile, WIFI, NOWAY;
}
