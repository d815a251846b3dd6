package com.teldafen.mobile.meipai.task.dto

/**
 * One task of the anchor's gift or live task list. The lists are parsed with the anchor info, but
 * no field of a task is read in the plug-in.
 */
class TaskInfo
