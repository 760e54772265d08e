/*
 * Shows a fixed comparison table in a RecyclerView: a header row, one row per service title with
 * two priced columns, and a row of two buttons at the bottom. Rows are addressed by adapter
 * position. The titles, subtitles and both price lists are parallel lists read by the same index,
 * position minus one, so they must keep equal length. Taps on a service row with a non-empty
 * subtitle, and taps on either button, are reported to the optional OptionListener set through
 * setListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.yandex.mapkit.R;

import java.util.Arrays;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks for row taps; onSideSelected receives 0 for the left button and 1 for the right
     * button.
     */
    public interface OptionListener {
        void onEntrySelected(final String title, final String subtitle);
        void onSideSelected(final int side);
    }

    /**
     * May stay null; every callback site checks for null before calling, so taps are ignored until
     * a listener is set.
     */
    private OptionListener listener;

    public void setListener(final OptionListener listener) {
        this.listener = listener;
    }

    /**
     * Twelve titles, one per service row; its size decides the item count and the position of the
     * buttons row.
     */
    private List<String> titles = Arrays.asList("Оплата услуг связи",
            "Приоритетная круглосуточная техническая поддержка 24ч.",
            "Защищенный канал связи",
            "Безлимитное хранение истории событий",
            "Онлайн заказ звонка технической поддержки,\r\nчерез мобильное приложение",
            "Центр реагирования по заявке владельца",
            "Поиск объекта силовыми структурами (МВД)",
            "Скидка на КАСКО (по риску угон)",
            "Arvenis-Assistance",
            "Удаленная диагностика устройства",
            "Организация приоритетного обслуживания в сервисных центрах,\r\nпо всей территории России",
            "Абонентская плата за год");

    /**
     * Descriptions passed to the listener on tap, index-aligned with titles; the last one is null,
     * so tapping the final row reports nothing.
     */
    private List<String> subtitles = Arrays.asList("Вам не нужно контролировать и беспокоиться о статусе и балансе SIM-карты, мы это сделаем за Вас. Sim-карта, установленная в вашей системе Arvenis будет оплачиваться нашей компанией",
            "В любое время дня и ночи, Вы всегда сможете обратиться в службу технической поддержки, где наши высококвалифицированные специалисты Вам оперативно помогут.",
            "Используется закрытый, зашифрованный протокол передачи данных на серверную архитектуру Arvenis через защищенный GSM канал",
            "История событий за все время эксплуатации системы Arvenis будет доступна Вам в личном кабинете, с неограниченным сроком хранения.",
            "В любое время дня и ночи Вы сможете заказать обратный звонок нашего специалиста, просто нажав на кнопку в мобильном приложении.",
            "К Вашим услугам круглосуточный, профессиональный Центр Реагирования, куда Вы сможете обратиться при попытке Угона ТС",
            "В случае угона, данные об автомобиле и координатах его расположения передаются в правоохранительные органы, после чего осуществляется поиск и возврат автомобиля совместно с экипажами Полиции.",
            "При установке противоугонных систем Arvenis с радиореле, страховые компании-партнеры дают скидку на КАСКО по риску УГОН.",
            "Организация услуг: Эвакуация автомобиля при ДТП или поломке; Техническая помощь на дороге(Замена колес, Подвоз топлива, Подзарядка аккумулятора, Запуск двигателя",
            "В рамках подключения услуги Arvenis SMART наши специалисты проведут удалённую диагностику Вашей системы Arvenis, подскажут и помогут настроить оптимальный вариант работы, подходящий именно под Ваши потребности.",
            "При необходимости посещения официального сервисного центра Arvenis, наш сотрудник подберет для Вас ближайший сервисный центр и запишет Вас на прием в приоритетном порядке.",
            null);

    /**
     * Left-column content per row, aligned with titles by index; it differs from secondaryPrices
     * only in the flag of entries six to eleven and in the text of the last entry.
     */
    private List<PriceInfo> primaryPrices = Arrays.asList(
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo("от 999 руб.", null, false));

    /**
     * Right-column content, same order and length as titles; every entry except the last is built
     * with the same arguments.
     */
    private List<PriceInfo> secondaryPrices = Arrays.asList(
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo("6900 руб.", null, false));

    @Override
    public int getItemCount() {
        // + 2 is for the header row at the top and the buttons row at the bottom of the list
        return titles.size() + 2;
    }

    /**
     * Type 0 is the header at position 0, and type 2 is the buttons row at titles.size() + 1,
     * which is 13 with twelve titles. Every position in between is type 1, a service row.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return 0;
        } else if (position == titles.size() + 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header and buttons holders have nothing to bind; only service rows are filled here.
        if (holder instanceof PriceViewHolder) {
            PriceViewHolder realHolder = (PriceViewHolder) holder;
            // Position is shifted by one for the header, so position 1 reads index 0 of every
            // list.
            realHolder.title.setText(titles.get(position - 1));
            PriceInfo primary = primaryPrices.get(position - 1);
            PriceInfo secondary = secondaryPrices.get(position - 1);

            // INVISIBLE rather than GONE keeps the icon's space, so the columns stay aligned
            // whether or not a service is included.
            realHolder.primaryIcon.setVisibility(primary.isIncluded() ? View.VISIBLE : View.INVISIBLE);
            realHolder.secondaryIcon.setVisibility(secondary.isIncluded() ? View.VISIBLE : View.INVISIBLE);

            realHolder.primaryValue.setText(primary.getValue());
            realHolder.secondaryValue.setText(secondary.getValue());
            realHolder.primarySubtitle.setText(primary.getSubtitle());
            realHolder.secondarySubtitle.setText(secondary.getSubtitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // The type comes from getItemViewType, so in practice it is 0, 1 or 2; each maps to its
        // own layout and holder class.
        if (type == 0) {
            view = inflater.inflate(2131493119, parent, false);
            return new EmptyViewHolder(view);
        } else if (type == 1) {
            view = inflater.inflate(2131493120, parent, false);
            return new PriceViewHolder(view);
        } else if (type == 2) {
            view = inflater.inflate(2131493118, parent, false);
            return new ButtonsViewHolder(view);
        } else {
            return null;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * Holds the views of one service row and reports taps on the whole row to the adapter's
     * listener.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView primaryValue;
        TextView secondaryValue;
        TextView primarySubtitle;
        TextView secondarySubtitle;
        ImageView primaryIcon;
        ImageView secondaryIcon;

        PriceViewHolder(final View view) {
            super(view);

            title = view.findViewById(R.id.title);

            final TextView header1 = view.findViewById(R.id.header1);
            primaryValue = view.findViewById(R.id.primary_value);
            secondaryValue = view.findViewById(R.id.secondary_value);
            primarySubtitle = view.findViewById(R.id.primary_subtitle);
            secondarySubtitle = view.findViewById(R.id.secondary_subtitle);
            primaryIcon = view.findViewById(R.id.primary_icon);
            secondaryIcon = view.findViewById(R.id.secondary_icon);

            // The holder itself handles clicks and reads its position at tap time, so taps stay
            // correct after the holder is recycled for another row.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Subtract one for the header row, matching the index used when binding.
            int position = getAdapterPosition() - 1;
            // Rows without a description are not reported; TextUtils.isEmpty treats null as empty,
            // so the last row with its null subtitle is skipped.
            if (TextUtils.isEmpty(subtitles.get(position))) {
                return;
            }

            if (listener != null) {
                listener.onEntrySelected(titles.get(position), subtitles.get(position));
            }
        }
    }

    /**
     * Wires the two buttons once, when the holder is created; the left button reports side 0 and
     * the right button side 1.
     */
    class ButtonsViewHolder extends RecyclerView.ViewHolder {
        ButtonsViewHolder(final View view) {
            super(view);

            final TextView leftButton = view.findViewById(com.yanzhenjie.album.R.id.left);
            final TextView rightButton = view.findViewById(com.yanzhenjie.album.R.id.right);

            // findViewById returns null when the inflated layout lacks the view, so each button is
            // wired only if it is found.
            if (leftButton != null) {
                // Each click emitted by RxView goes to whatever listener is set at click time, not
                // the one present when the holder was created.
                RxView.clicks(leftButton).subscribe(ignored -> {
                    if (listener != null) {
                        listener.onSideSelected(0);
                    }
                });
            }

            if (rightButton != null) {
                RxView.clicks(rightButton).subscribe(ignored -> {
                    if (listener != null) {
                        listener.onSideSelected(1);
                    }
                });
            }
        }
    }
}
