/*
 * Holds one non-null report_type, which AgentReportFormsBean returns as a nullable field.
 */
package com.sd02.dobhallv.models

data class AgentReportFormsParams(
        val report_type:String
)
