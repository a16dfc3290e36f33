/*
 * Gson type token for Any, leaving the parsed JSON shape untyped.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken

class SocketHelperGetData1:TypeToken<Any>(){

}
