// Stand-in for the G+D HCE client SDK (not served): the result codes the client hands back and
// passes to the app's callbacks. The stand-in client reports ERROR_NOT_SUPPORTED for everything.
package com.gieseckedevrient.android.hceclient;

public enum CPSError {
	ERROR_NONE, ERROR_ALREADY_STARTED, ERROR_NOT_SUPPORTED
}
