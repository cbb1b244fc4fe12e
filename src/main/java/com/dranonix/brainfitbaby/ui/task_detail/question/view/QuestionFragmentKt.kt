package com.dranonix.brainfitbaby.ui.task_detail.question.view
