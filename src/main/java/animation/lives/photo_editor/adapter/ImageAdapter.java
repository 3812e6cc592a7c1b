/*
 * Binds a list of Offer items to RecyclerView rows. Each row is inflated from adapter_view and
 * wrapped in an ImageHolder that looks up its image, text and container views once. Binding only
 * attaches a click listener to the row image, which prints the bound position. The row count is
 * the size of the list given to the constructor.
 */
package animation.lives.photo_editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import animation.lives.photo_editor.R;
import animation.lives.photo_editor.offer.Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the image items shown in a RecyclerView
 */
public class ImageAdapter extends RecyclerView.Adapter {
   private Context context;
   ImageView imageView;
   /**
    * The constructor replaces this empty list with the caller's list, and getItemCount reads
    * whichever list is held.
    */
   List<Offer> items = new ArrayList<>();


   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
      return createHolder( parent, viewType );
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position ) {
      // The cast holds because createHolder is the only holder factory and always returns an
      // ImageHolder.
      bindView( (ImageHolder) viewHolder, position );
   }

   public ImageAdapter(Context context, List<Offer> items) {
      this.context = context;
      this.items = items;
   }

   public ImageHolder createHolder(ViewGroup parent, int viewType ) {
      // Inflating with a null parent means the root layout's layout_* attributes are not applied
      // from any parent, so the row uses default layout params.
      return new ImageHolder( LayoutInflater.from( this.context ).inflate( R.layout.adapter_view, null ) );
   }


   public void bindView(ImageHolder holder,  int position) {

      try {

         holder.imageView.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v ) {
               // The position captured here is the one at bind time; it is not re-read if rows
               // move without being rebound.
               System.out.println( "I_ADPOSTION" + position );

            }
         } );


      } catch (Exception e) {
         Log.e("Error", e.getMessage());
      }
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public class ImageHolder extends RecyclerView.ViewHolder {
       private TextView titleText;
       LinearLayout container;
       ImageView imageView;

      public ImageHolder(View itemView) {
         super( itemView );

         // Each holder keeps its own image.
         imageView = itemView.findViewById( R.id.adapter_image );
         titleText = itemView.findViewById( R.id.adapter_text );
         container = itemView.findViewById( R.id.linround);

      }
   }
}
