package com.zentera.brirotro.login.bean

/**
 * The next step of the verification flow, as `config/flow_node` answers it: the node number (-1 ends
 * the flow), whether the step may be skipped (1) and the node's parameters.
 */
class LoginFlowBean(val canSkip: Int, val nextFlowNode: Int, val nextFlowNodeParams: ArrayList<String>?)
