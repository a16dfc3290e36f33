/*
 * Gson type token for Any, so JSON parses into untyped maps, lists and values.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken

class GameSocketGetDataToken : TypeToken<Any>(){
}
