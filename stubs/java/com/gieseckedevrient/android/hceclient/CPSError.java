// Stand-in for the G+D HCE client SDK (not served): the result codes the client hands back and
// passes to the app's callbacks: ERROR_NOT_INITIALIZED when it is started before initialize,
// ERROR_OPERATION_FAILED when the card issuer refuses an operation (its message goes with it).
package com.gieseckedevrient.android.hceclient;

public enum CPSError {
	ERROR_NONE, ERROR_ALREADY_STARTED, ERROR_NOT_INITIALIZED, ERROR_OPERATION_FAILED
}
