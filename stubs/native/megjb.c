/* Stand-in for the native part of the China Mobile game-base billing (libmegjb.so): an empty
   shared library, so that System.loadLibrary("megjb") succeeds. */
int megjb_stub;
