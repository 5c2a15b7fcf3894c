// Stand-in for FishBun's image adapter types (com.sangcomz.fishbun), which no registry here serves.
package com.sangcomz.fishbun.adapter.image

interface ImageAdapter
