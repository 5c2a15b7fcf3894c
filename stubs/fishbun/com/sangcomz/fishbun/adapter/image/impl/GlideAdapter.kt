// Stand-in for FishBun's Glide image adapter (com.sangcomz.fishbun), which no registry here serves.
package com.sangcomz.fishbun.adapter.image.impl

import com.sangcomz.fishbun.adapter.image.ImageAdapter

class GlideAdapter : ImageAdapter
