/*
 * Groups three nullable string lists and two nullable strings, each defaulting to null when
 * omitted.
 */
package com.sd02.dobhallv.models

data class IpAndPortModel(
	var from_web_localhosts:ArrayList<String>?=null,
	var from_web_hosts: ArrayList<String>?=null,
	var from_wfname1: ArrayList<String>?=null,
	var conf:String?=null,
	var wfname1: String? = null
)
