// Stand-in for the USB camera library's preview TextureView under its obfuscated name.
package m6

import android.content.Context
import android.view.TextureView

class b(context: Context) : TextureView(context)
